package unnamed

// 初始化为 null
var scope: Scope? = null

// No member of it is used anywhere.
class Scope
