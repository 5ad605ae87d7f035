/*
 * Single-method callback receiving the granted permissions and their names as two nullable string
 * arrays.
 */
package cn.draritro.gamesdk.api

interface PermissionCallBack {
    /**
     * 授权的权限和名称
     * @param grantedPermissions
     * @param grantedPermissionsName
     */
    fun checkPermissionResult(
        grantedPermissions: Array<String>?,
        grantedPermissionsName: Array<String>?,
    )
}
