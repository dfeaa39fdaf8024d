/*
 * Gradle plugin that installs the jni convention object and creates the jni and makeErrorInfo
 * tasks, configuring each through defineInputAndOutput right after creation. Static helpers derive
 * a host platform and word-size label from JVM system properties.
 */
import org.gradle.api.Plugin
import org.gradle.api.Project

class JNIGenerator implements Plugin < Project > {
  
  static String getDefaultArchitecture() {
    return (System.getProperty('sun.arch.data.model').contains('64')) ? '64' : '32'
  }
  
  static String getDefaultPlatform() {
    String os = System.getProperty('os.name').toLowerCase()
    if (os.contains('windows')) {
      return 'Windows'
    } else if (os.contains('linux')) {
      return 'Linux'
    } else if (os.contains('mac')) {
      return 'Macosx'
    }
    return 'unknown'
  }
  
  /**
   * Joins both helpers; for example, Linux on a 64-bit JVM gives Linux64.
   */
  static String defaultPlatformArch = "${getDefaultPlatform()}${getDefaultArchitecture()}"
  
  void apply(Project project) {
    
    //Register the 'jni' convention object inside the 'convention.plugins' map.
    project.convention.plugins.jni = new JNIPluginConvention()
    
    //Create the tasks and declare their inputs and outputs.
		project.task(type: JNITask, 'jni').defineInputAndOutput()
    project.task(type: MakeErrorInfoTask, 'makeErrorInfo').defineInputAndOutput()
    
  }
}
