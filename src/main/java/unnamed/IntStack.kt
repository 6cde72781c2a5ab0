/*
 * Fixed-size stack of int counters, 256 by default: alloc pushes a zeroed counter and returns its
 * index, and free pops it. The array never grows, so check full() before alloc.
 */
package unnamed

internal class IntStack(
        private val stack: IntArray = IntArray(256),
        private var stackSize: Int = 0) {

    fun full(): Boolean {
        return stack.size == stackSize
    }

    fun alloc(): Int {
        val index = stackSize
        stackSize++
        stack[index] = 0
        return index
    }

    fun increment(index: Int) {
        (stack[index])++
    }

    /**
     * Popping an empty stack throws with index -1.
     */
    fun free() {
        stackSize--
        if (stackSize < 0) {
            throw ArrayIndexOutOfBoundsException(stackSize)
        }
    }
}
