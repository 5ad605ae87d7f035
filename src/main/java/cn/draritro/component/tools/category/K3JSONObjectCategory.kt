package cn.draritro.component.tools.category

import org.json.JSONObject

/**
 *    Desc : JSONObject 扩展
 */

/**
 * @return JSONObject 是否包含某个 key 并且 value 不为空数组和空对象
 */
fun JSONObject?.hasJsonKey(key:String?): Boolean {
    return this != null && key != null && try {
        // An empty array or object reads back as "[]" or "{}" and counts as absent. A failing
        // lookup gives false.
        this.has(key) && this.getString(key) != "[]" && this.getString(key) != "{}"
    } catch (e: Exception) {
        false
    }
}
