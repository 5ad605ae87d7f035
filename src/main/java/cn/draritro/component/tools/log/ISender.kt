/*
 * Receives each assembled run log record; K3RunLogManager hands records to the one instance set on
 * it.
 */
package cn.draritro.component.tools.log

interface ISender {
    fun send(log: K3RunLogJson?)
}
