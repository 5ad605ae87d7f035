/*
 * Tags a field with string route values, kept for runtime reflection.
 */
package cn.draritro.component.tools.router.annotation

import java.lang.annotation.Inherited

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Inherited
annotation class K3RouterField(vararg val value:String)
