//Define the 'jni' convention.

class JNIPluginConvention {
  Object rootClassName = 'JNI'
  Object packageName = 'com.hello2morrow.jni'
  
  def jni(Closure closure) { //Configures this convention through the given closure
        // Delegating to this lets the closure set rootClassName and packageName by bare name.
        closure.delegate = this
        closure()
    }
}
