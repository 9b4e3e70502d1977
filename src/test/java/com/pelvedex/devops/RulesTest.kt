/*
 * Unit checks for compareVersions and for the chart window pair computeChartOffset and
 * fillChartData. series(n) builds n points whose values run from 1 to n, each with a time string.
 */
package com.pelvedex.devops

import com.google.gson.Gson
import com.pelvedex.devops.common.compareVersions
import com.pelvedex.devops.common.computeChartOffset
import com.pelvedex.devops.common.fillChartData
import com.pelvedex.devops.models.ChartData
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun compareVersionsOrdersPartsNumerically() {
        // Parts compare as numbers, so 10 beats 9; a shorter version ranks lower when the rest is
        // equal, and an empty or null version ranks below any real one.
        assertEquals(1, compareVersions("2.0.10", "2.0.9"))
        assertEquals(-1, compareVersions("2.0", "2.0.1"))
        assertEquals(0, compareVersions("2.0.2", "2.0.2"))
        assertEquals(1, compareVersions("1", ""))
        assertEquals(-1, compareVersions(null, "1"))
    }

    private fun series(n: Int) = JSONArray((1..n).map {
        JSONObject().put("value", it.toDouble()).put("time", "2026-12-%02d 00:00:00".format(it))
    })

    @Test
    fun chartShowsLastSevenDaysOfThirtyAndZerosForNone() {
        val array = series(30)
        // 30 daily points and a 7-day window give offset 30 − 7 = 23; a window as long as the
        // data, in days or hours, gives offset 0.
        assertEquals(23, computeChartOffset(7, "day", array))
        assertEquals(0, computeChartOffset(30, "day", array))
        assertEquals(0, computeChartOffset(7, "hour", series(24)))
        val data = ArrayList<Double>(); val labels = ArrayList<String>()
        fillChartData(Gson(), array, 23, data, labels, ArrayList<ChartData>(), 7)
        // Starting at offset 23, the values 24 to 30 are copied, and the last label is the last
        // point's time.
        assertEquals((24..30).map { it.toDouble() }, data)
        assertEquals("2026-12-30 00:00:00", labels.last())
        data.clear(); labels.clear()
        fillChartData(Gson(), JSONArray(), 0, data, labels, ArrayList<ChartData>(), 7)
        // An empty array gives eight zeros, one more than the requested count of 7.
        assertEquals(List(8) { 0.0 }, data)
    }
}
