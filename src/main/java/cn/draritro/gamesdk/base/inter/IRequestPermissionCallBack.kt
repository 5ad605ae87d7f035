/*
 * Functional interface that receives requested permissions and their results as nullable string
 * arrays.
 */
package cn.draritro.gamesdk.base.inter

/**
 * 动态权限申请接口
 */
fun interface IRequestPermissionCallBack {

    fun checkPermission(permissions: Array<String>?, grantResults: Array<String>?)

}
