/*
 * Two archive operations: downloading an archive or using one.
 */
package app.tool.core.manager.archive;

/**
 * 存档操作类型
 */
public enum ActionType {
    TYPE_DOWN, TYPE_USE
}
