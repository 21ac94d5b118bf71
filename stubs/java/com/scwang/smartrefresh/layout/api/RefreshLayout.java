// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (no registry serves 1.x): what listeners receive.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty, unlike the library's.
 */
public interface RefreshLayout {
}
