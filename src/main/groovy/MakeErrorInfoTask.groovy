/*
 * Compiles the mk_errinfo helper from C source, then runs it on the two EDG error text files to
 * generate err_codes.h and err_data.h. defineInputAndOutput must run before the action, since it
 * fills the null build-directory fields the action relies on.
 */
import com.hello2morrow.jnisupport.Executor

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

class MakeErrorInfoTask extends DefaultTask {
 
  def toolDir = null
  def generatedCSrcDir = null
  def makeErrorInfoTool = null
  def errCodesFile = null
  def errDataFile = null
  
  def mkErrInfoFile = new File("$project.projectDir/src/main/misc/mk_errinfo.c")
  def input1 = new File("$project.projectDir/src/main/edg/error_msg.txt")
  def input2 = new File("$project.projectDir/src/main/edg/error_tag.txt")
    
  MakeErrorInfoTask() {
    setDescription('Process EDG error info files')
  }
    
  @TaskAction
  def makeErrorInfo() {
    
    // The helper is always built with H2M_ARCH=32, whatever the host word size.
    def h2mArch = '-DH2M_ARCH=32'
    
    toolDir.mkdirs()
    
    def cmd = "gcc -o ${makeErrorInfoTool.getPath()} ${h2mArch} -I${project.projectDir}/src/main/edg -I${project.projectDir}/src/main/c ${mkErrInfoFile.getPath()}"
    if (System.getProperty('os.name').toLowerCase().contains('windows')) {
      // On Windows the cl compiler replaces gcc, with an .exe executable.
      cmd = "cl -Fe${makeErrorInfoTool.getPath()}.exe -Fo${makeErrorInfoTool.getPath()}.obj ${h2mArch} -I${project.projectDir}/src/main/edg -I${project.projectDir}/src/main/c ${mkErrInfoFile.getPath()}"
    }
    println(cmd)
    if (Executor.execute(cmd) != 0) {
      throw new Exception('Cannot compile mk_errinfo')
    }
    
    generatedCSrcDir.mkdirs()
    
    cmd = "${makeErrorInfoTool.getPath()} ${input1.getPath()} ${input2.getPath()} ${errCodesFile.getPath()} ${errDataFile.getPath()}"
    println(cmd)
    if (Executor.execute(cmd) != 0) {
      throw new Exception('Problem running mk_errinfo')
    }
    
  }
  
  def defineInputAndOutput() {
    toolDir = new File(project.buildDir,'tools')
    generatedCSrcDir = new File(project.buildDir, 'generated-src/jni/c')
    makeErrorInfoTool = new File(toolDir, 'mk_errinfo')
    errCodesFile = new File(generatedCSrcDir, 'err_codes.h')
    errDataFile = new File(generatedCSrcDir, 'err_data.h')
    
    // Inputs and outputs are declared only when all three source files are readable.
    if (mkErrInfoFile.canRead() && input1.canRead() && input2.canRead()) {
      getInputs().file mkErrInfoFile
      getInputs().file input1
      getInputs().file input2
      getOutputs().file makeErrorInfoTool
      getOutputs().file errCodesFile
      getOutputs().file errDataFile
    }
    
    // Returning the task lets creation and configuration chain in one expression.
    this
  }
  
}
