package cn.draritro.component.tools.permission

/**
 * A fun interface, so Kotlin callers can pass a lambda instead of an object.
 */
fun interface K3PermissionGrantedListener {
    /**
     * 请求回调
     *
     * @param permissionAccepted 可以运行的权限
     * @param permissionReject   不能运行的权限
     */
    fun onPermissionsResult(permissionAccepted: Array<String>, permissionReject: Array<String>)
}
