/*
 * Binds service interfaces to implementation classes and returns one lazily created instance per
 * service. initModules loads each launcher listed in ModuleLauncherNames and calls onCreateModule
 * on it. put records a binding, and get builds the instance on first use through reflection. Both
 * methods key by class name with '.' replaced by '/', so the two keys match.
 */
package cn.draritro.gamesdk.framework.module

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class ModuleServiceFactory private constructor() {

    private var initialized = false

    /**
     * Cache of built instances. A given service key gets at most one instance.
     */
    private val instances = ConcurrentHashMap<String, Any>()

    // Service class name -> implementation class name, both with '/' separators
    private val serviceBindings = HashMap<String, String>()

    fun initModules() {
        // After the first run this returns immediately. A launcher that fails to load, construct
        // or cast is logged and skipped, yet initialized still becomes true, so that launcher is
        // never retried.
        if (!initialized) {
            val launcherClassNames = ModuleLauncherNames.getLauncherClassNames()
            for (name in launcherClassNames) {
                try {
                    val clazz = Class.forName(name)
                    val launcher = clazz.newInstance() as ModuleLauncher
                    launcher.onCreateModule()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            initialized = true
        }
    }

    /**
     * A later put for the same service overwrites the earlier binding. For example, a.b.Foo is
     * stored under "a/b/Foo".
     */
    fun <T, E : T> put(serviceClass: Class<T>, implClass: Class<E>) {
        val serviceName = serviceClass.name.replace(".", "/")
        val implName = implClass.name.replace(".", "/")
        serviceBindings[serviceName] = implName
    }

    @SuppressWarnings("unchecked")
    fun <T> get(serviceClass: Class<T>): T? {
        val serviceName = serviceClass.name.replace(".", "/")
        var instance = instances[serviceName]
        if (instance == null) {
            synchronized(instances) {
                try {
                    instance = instances[serviceName]
                    if (instance == null) {
                        val implName = serviceBindings[serviceName]
                        if (implName != null) {
                            val clazz = Class.forName(implName.replace("/", "."))
                            instance = clazz.newInstance()
                            instances[serviceName] = instance!!
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
        }
        return instance as T?
    }

    private object Helper {
        /**
         * The JVM initializes Helper on the first getInstance call, which creates the single
         * factory lazily.
         */
        val factory = ModuleServiceFactory()
    }

    companion object {
        fun getInstance(): ModuleServiceFactory = Helper.factory
    }
}
