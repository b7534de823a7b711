package org.brivivel.luoyanggonghui.net

import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.http.GET
import retrofit2.http.POST
import server.LyghServer
import java.io.File

class EndpointsTest : ServerTest() {

    /** Every ApiService method a Model calls (read from the Model sources) has a route. */
    @Test
    fun everyModelEndpointIsServed() {
        val calls = File("src/main/java/org/brivivel/luoyanggonghui/net").listFiles { f -> f.name.endsWith("Model.kt") }!!
            .flatMap { Regex("RetrofitManager\\.(service|otherService)\\.(\\w+)\\(").findAll(it.readText()).toList() }
            .map { it.groupValues[1] to it.groupValues[2] }.toSet()
        assertTrue(calls.size > 100)
        for ((service, name) in calls) {
            val methods = ApiService::class.java.methods.filter { it.name == name }
            assertTrue(name, methods.isNotEmpty())
            for (m in methods) {
                val path = m.getAnnotation(GET::class.java)?.value ?: m.getAnnotation(POST::class.java)!!.value
                val full = (if (service == "otherService") "waixie/" else "") + path.substringBefore("{")
                assertTrue(full, LyghServer.find(full) != null)
            }
        }
    }
}
