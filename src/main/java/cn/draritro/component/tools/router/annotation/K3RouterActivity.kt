/*
 * Marks a class with string route values kept for runtime reflection.
 */
package cn.draritro.component.tools.router.annotation

@Target(AnnotationTarget.CLASS,AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class K3RouterActivity(
    vararg val value: String
)
