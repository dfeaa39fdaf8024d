/*
 * Runs a command string, echoing its output, and returns its exit status.
 */
package com.hello2morrow.jnisupport

class Executor {

  static int execute(String command) {
    def process = command.execute()
    process.waitForProcessOutput(System.out, System.err)
    process.exitValue()
  }

}
