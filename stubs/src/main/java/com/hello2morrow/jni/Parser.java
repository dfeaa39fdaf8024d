package com.hello2morrow.jni;

public class Parser {
  public native long open(String path);
  public native int parse(long handle);
}
