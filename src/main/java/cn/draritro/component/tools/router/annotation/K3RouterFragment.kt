/*
 * Tags a class with its host activity class and route strings, readable at runtime.
 */
package cn.draritro.component.tools.router.annotation

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS,AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class K3RouterFragment(
        val activityClazz:KClass<*>,val value:Array<String>)
