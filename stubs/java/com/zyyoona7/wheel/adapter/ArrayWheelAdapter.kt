// Stand-in for the unserved wheel-view library (com.zyyoona7.wheel), with only the members the app calls.
package com.zyyoona7.wheel.adapter

/** The items of a WheelView. */
class ArrayWheelAdapter<T>(val data: List<T>) {
    val itemCount: Int get() = data.size

    fun getItemText(position: Int): String = data[position].toString()
}
