package cn.draritro.gamesdk.base.util.network

interface DomainsCheckCallback {
    fun onFinish(checkingResult: List<DomainCheckPing>?)
}
