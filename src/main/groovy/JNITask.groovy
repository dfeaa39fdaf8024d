/*
 * Runs javac with -h to write the JNI C header for one root class found through the jni
 * convention. defineInputAndOutput must run before the action: it sets generatedCSrcDir, which the
 * javac command reads, and it declares the task's inputs and outputs.
 */
import com.hello2morrow.jnisupport.Executor

import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.tasks.TaskAction

class JNITask extends DefaultTask {

  def sourceDir = new File("$project.projectDir/src/main/java")
  def generatedCSrcDir = null

  JNITask() {
    setDescription('Generate the JNI header of the root class')
  }

  def getRootClassFile() {
    def jni = project.convention.plugins.jni
    // Package com.hello2morrow.jni with root class Parser gives
    // src/main/java/com/hello2morrow/jni/Parser.java.
    new File(sourceDir, "${jni.packageName}.${jni.rootClassName}".replace('.', '/') + '.java')
  }

  @TaskAction
  def generateHeader() {
    def cmd = "javac -h ${generatedCSrcDir.getPath()} -d ${project.buildDir}/tmp/jni -sourcepath ${sourceDir.getPath()} ${rootClassFile.getPath()}"
    println(cmd)
    if (Executor.execute(cmd) != 0) {
      throw new GradleException("Cannot generate the JNI header of ${rootClassFile.getPath()}")
    }
  }

  def defineInputAndOutput() {
    generatedCSrcDir = new File(project.buildDir, 'generated-src/jni/c')
    getInputs().files({ rootClassFile }, sourceDir)
    getOutputs().dir generatedCSrcDir
    this
  }

}
