package unnamed

/** The activities handed in so far, in order; a subclass reacts to each add. */
open class ActivityCollection<T> {
    private val items = mutableListOf<T>()

    open fun add(item: T) {
        items.add(item)
    }

    fun getAll(): List<T> = items.toList()
}
