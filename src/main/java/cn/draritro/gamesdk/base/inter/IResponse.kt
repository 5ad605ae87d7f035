/*
 * Generic callback that delivers an Int code, a nullable message and typed data.
 */
package cn.draritro.gamesdk.base.inter

interface IResponse<T> {
     fun onResponse(code: Int, message: String?, data: T)
}
