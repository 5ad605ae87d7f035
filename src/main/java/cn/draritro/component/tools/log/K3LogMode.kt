/*
 * Categories for log records; K3RunLogManager stores the lowercased name, such as "pay" for PAY,
 * as the record's label.
 */
package cn.draritro.component.tools.log

enum class K3LogMode {
    NONE, INIT, LOGIN_REGISTER, PAY, USER_CENTER, ERROR, EVENT, NET
}
