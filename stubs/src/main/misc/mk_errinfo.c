/* Stand-in for the EDG front end's mk_errinfo: pairs each line of the message list with the same line of the tag list. */
#include <stdio.h>
#include <string.h>

int main(int argc, char **argv) {
  char msg[512], tag[128];
  FILE *msgs, *tags, *codes, *data;
  int n = 0;
  if (argc != 5) {
    fprintf(stderr, "usage: mk_errinfo error_msg.txt error_tag.txt err_codes.h err_data.h\n");
    return 2;
  }
  if (!(msgs = fopen(argv[1], "r")) || !(tags = fopen(argv[2], "r"))
      || !(codes = fopen(argv[3], "w")) || !(data = fopen(argv[4], "w"))) {
    perror("mk_errinfo");
    return 1;
  }
  fprintf(codes, "enum error_code {\n");
  fprintf(data, "static const char *error_info[][2] = {\n");
  for (;;) {
    char *m = fgets(msg, sizeof msg, msgs), *t = fgets(tag, sizeof tag, tags);
    if (!m || !t) {
      if (m || t) {
        fprintf(stderr, "mk_errinfo: %s and %s differ in length\n", argv[1], argv[2]);
        return 1;
      }
      break;
    }
    msg[strcspn(msg, "\n")] = tag[strcspn(tag, "\n")] = 0;
    fprintf(codes, "  ec_%s = %d,\n", tag, n++);
    fprintf(data, "  {\"%s\", \"%s\"},\n", tag, msg);
  }
  fprintf(codes, "  ec_count = %d\n};\n", n);
  fprintf(data, "};\n");
  return 0;
}
