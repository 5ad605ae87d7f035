package cn.draritro.gamesdk.base.util.network

enum class DomainsCheckEnum { gnsdk, gnuser, gnpay, ucenter, kpay, halt_notice, news }
