package unnamed

/** The status bar helper: ImmersionBar's with(activity).titleBar(id).transparentStatusBar().statusBarDarkFont(b).init(). */
typealias StatusBarHelper = com.gyf.immersionbar.ImmersionBar
