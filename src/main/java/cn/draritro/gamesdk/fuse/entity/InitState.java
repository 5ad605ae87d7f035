package cn.draritro.gamesdk.fuse.entity;

/**
 * 初始化状态
 */
public enum InitState {
    READY, DOING, SUC, FAIL
}
