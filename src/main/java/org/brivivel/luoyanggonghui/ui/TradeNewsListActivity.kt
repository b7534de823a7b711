/*
 * Reuses TradeNewsActivity, changing only the extra read for the type id.
 */
package org.brivivel.luoyanggonghui.ui

/**
 * TradeNewsActivity whose typeId comes in extra "id" (政治引领).
 */
class TradeNewsListActivity : TradeNewsActivity() {
    override val typeKey = "id"
}
