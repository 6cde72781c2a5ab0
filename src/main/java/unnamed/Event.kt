/*
 * Describes one user event and serializes it to a JSON object with short keys. Events are made
 * through the nested Builder: callers chain setters, then call build, which passes every builder
 * field to the private constructor. The builder stamps the timestamp when it is created, not when
 * build runs. The label, super properties, page business id and debug flag have no setter, so
 * events made through Builder keep their defaults.
 */
package unnamed

import org.json.JSONObject

/**
 * 用户事件
 */
data class Event(
    // 事件类型
    private val eventType: String,
    // 事件 ID
    private val eventId: String,
    // 事件描述
    private val eventDesc: String,
    // 事件发生的时间戳
    val timestamp: Long,
    // 批次号
    private val eventSequenceBatch: Long,
    // 序列号，一次批次中的序列号
    private val eventSequenceNo: Int,
    // 标签
    private val eventLabel: String,
    // 店铺号
    private val shopId: String,
    // 事件参数
    private val eventParams: Map<String, Any>?,
    // 超级属性
    private val superProperties: JSONObject?,
    // 页面业务 ID
    private val pageBizId: String,
    // 是否自动上报
    val isAuto: Boolean,
    // 是否调试
    val isDebug: Boolean,
    // 页面类型
    private val pageType: String
) {

    /**
     * Passes the builder's fields in the primary constructor's order, so adding a field means
     * updating both places.
     */
    private constructor(builder: Builder) : this(
        builder.eventType,
        builder.eventId,
        builder.eventDesc,
        builder.timestamp,
        builder.eventSequenceBatch,
        builder.eventSequenceNo,
        builder.eventLabel,
        builder.shopId,
        builder.eventParams,
        builder.superProperties,
        builder.pageBizId,
        builder.isAuto,
        builder.isDebug,
        builder.pageType
    )

    /**
     * 转成 json 结构
     */
    fun toJson(): JSONObject {
        // superProperties, isAuto and isDebug are not written into this object.
        return JSONObject().apply {
            put("ei", eventId)
            put("en", eventDesc)
            put("ts", timestamp)
            put("et", eventType)
            put("seqb", eventSequenceBatch)
            put("seqn", eventSequenceNo)
            put("el", eventLabel)
            put("si", shopId)
            put("pt", pageType)
            put("pbi", pageBizId)
            // A null eventParams puts a null value, which org.json treats as removing the key, so
            // "params" is absent. Otherwise every value is stored through toString; for example, 3
            // becomes "3".
            put("params", eventParams?.let {
                JSONObject().apply {
                    it.forEach {
                        put(it.key, it.value.toString())
                    }
                }
            })
        }
    }

    /**
     * 辅助构建类
     */
    class Builder(_eventId: String) {
        // 事件类型
        var eventType: String = ""
            private set

        // 事件 ID
        val eventId: String = _eventId

        // 事件描述
        var eventDesc: String = ""
            private set

        // 事件发生的时间戳
        val timestamp = System.currentTimeMillis()

        // 批次号
        var eventSequenceBatch: Long = 0L
            private set

        // 序列号，一次批次中的序列号
        var eventSequenceNo: Int = 0
            private set

        // 标签
        val eventLabel: String = ""
        // 店铺号
        var shopId: String = ""
            private set

        // 事件参数
        var eventParams: Map<String, Any>? = hashMapOf()
            private set

        // 超级属性
        val superProperties: JSONObject? = null
        // 页面业务 ID
        val pageBizId: String = ""
        // 是否自动上报
        var isAuto: Boolean = false
            private set

        // 是否调试
        val isDebug: Boolean = false
        // 页面类型
        var pageType: String = ""
            private set

        /**
         * Each setter assigns one field and returns this builder, so calls can be chained before
         * build.
         */
        fun setEventType(type: String): Builder {
            this.eventType = type
            return this
        }

        fun setEventDesc(desc: String): Builder {
            this.eventDesc = desc
            return this
        }

        fun setEventSequenceBatch(eventSequenceBatch: Long): Builder {
            this.eventSequenceBatch = eventSequenceBatch
            return this
        }

        fun setEventSequenceNo(eventSequenceNo: Int): Builder {
            this.eventSequenceNo = eventSequenceNo
            return this
        }


        fun setShopId(shopId: String): Builder {
            this.shopId = shopId
            return this
        }

        fun setEventParams(eventParams: Map<String, Any>?): Builder {
            this.eventParams = eventParams
            return this
        }

        fun setPageType(type: String): Builder {
            this.pageType = type
            return this
        }


        fun setIsAuto(isAuto: Boolean): Builder {
            this.isAuto = isAuto
            return this
        }

        /**
         * Can be called more than once; each call makes a new Event from the builder's current
         * values.
         */
        fun build(): Event {
            return Event(this)
        }
    }
}
