package unnamed

// 初始化为 null
var scope: Scope? = null
