/*
 * Declares an empty open class with no members, which other classes may extend.
 */
package cn.draritro.gamesdk.framework

open class FrameworkStub
