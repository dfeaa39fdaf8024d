/*
 * End-to-end tests copy the stubs project to a temporary directory, run Gradle offline on the
 * copy, and check the combined console output and the generated headers. Failure cases append
 * broken content to the copied files, so the checked-in stubs stay unchanged.
 */
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.Test

class JNIGeneratorTest {

  /**
   * JUnit creates a new instance for each test method, so each test gets its own fresh copy.
   */
  File consumer = copyOfStubs()

  File copyOfStubs() {
    def root = Files.createTempDirectory('jni')
    // The link lets the copy resolve the relative path target as it would from the working
    // directory.
    Files.createSymbolicLink(root.resolve('target'), Paths.get('target').toAbsolutePath())
    def dir = root.resolve('stubs').toFile()
    dir.mkdir()
    ['cp', '-r', 'stubs/src', 'stubs/build.gradle', dir.path].execute().waitFor()
    dir
  }

  String gradle(String... tasks) {
    def process = ['gradle', '--offline', '--no-daemon', '-p', consumer.path, *tasks].execute()
    def out = new StringBuilder()
    // Both streams share one buffer, so assertions can match messages from either one.
    process.waitForProcessOutput(out, out)
    out
  }

  String generated(String name) {
    new File(consumer, "build/generated-src/jni/c/$name").text
  }

  @Test
  void applyGivesConventionAndTasks() {
    def out = gradle('properties', 'tasks', '--all')
    assert out.contains('rootClassName: Parser') && out.contains('packageName: com.hello2morrow.jni')
    assert out.contains('jni - ') && out.contains('makeErrorInfo - Process EDG error info files')
  }

  @Test
  void makeErrorInfoWritesHeadersOrFails() {
    assert gradle('makeErrorInfo').contains('BUILD SUCCESSFUL')
    assert generated('err_codes.h').contains('ec_undef_id = 1')
    assert generated('err_data.h').contains('{"undef_id", "identifier is undefined"}')
    new File(consumer, 'src/main/edg/error_msg.txt') << 'no tag\n'
    assert gradle('makeErrorInfo').contains('Problem running mk_errinfo')
    // Once the C source is broken, the build fails while compiling, before mk_errinfo runs, so the
    // expected message changes.
    new File(consumer, 'src/main/misc/mk_errinfo.c') << 'not C'
    assert gradle('makeErrorInfo').contains('Cannot compile mk_errinfo')
  }

  @Test
  void jniWritesRootClassHeaderOrFails() {
    assert gradle('jni').contains('BUILD SUCCESSFUL')
    assert generated('com_hello2morrow_jni_Parser.h').contains('Java_com_hello2morrow_jni_Parser_parse')
    // The appended block overrides rootClassName, so javac is pointed at a Missing.java file that
    // does not exist.
    new File(consumer, 'build.gradle') << "jni { rootClassName = 'Missing' }"
    assert gradle('jni').contains('Cannot generate the JNI header of')
  }

  @Test
  void defaultPlatformAndArchitectureFollowSystemProperties() {
    def os = System.getProperty('os.name'), dataModel = System.getProperty('sun.arch.data.model')
    try {
      ['Windows 10': 'Windows', 'Linux': 'Linux', 'Mac OS X': 'Macosx', 'SunOS': 'unknown'].each { name, platform ->
        System.setProperty('os.name', name)
        assert JNIGenerator.getDefaultPlatform() == platform
      }
      ['64', '32'].each { model ->
        System.setProperty('sun.arch.data.model', model)
        assert JNIGenerator.getDefaultArchitecture() == model
      }
    } finally {
      System.setProperty('os.name', os)
      System.setProperty('sun.arch.data.model', dataModel)
    }
  }

}
