package cn.draritro.gamesdk.base

/**
 * Compile-time constants, inlined into callers when they are compiled.
 */
object Version {
    /**
     * Fuse sdk libs version
     */
    const val FUSE_VERSION_NAME = "10.5.9"
    const val SERVER_VERSION = "2.0.0"
}
