/*
 * Tests for the product directory, which holds each product's display name, sort order and
 * optional icon. Two definitions are decoded from JSON, one with an icon and one without. The
 * failing cases then copy them to break one limit at a time.
 */
package am.easysale.hub.core

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.json.Json

class HubProductDirectoryTest {
    /**
     * The display orders 0 and 100000 decode, and the tests below reject -1 and 100001. Together
     * they fix the accepted range at 0 to 100000 inclusive.
     */
    private val directory = Json.decodeFromString<HubProductDirectory>(
        """{"products":[{"productId":"easysale","displayName":"EasySale","displayOrder":0,
            "icon":{"objectPath":"v3/install/hub/assets/products/easysale.png","sha256":"${"a".repeat(64)}","sizeBytes":2048}},
            {"productId":"cloudbridge","displayName":"CloudBridge","displayOrder":100000}]}""",
    )
    private val definition = directory.products[0]
    private val icon = definition.icon!!

    @Test
    fun directoryWithAndWithoutIconsDecodes() {
        assertEquals(listOf(ProductId.EASYSALE, ProductId.CLOUD_BRIDGE), directory.products.map { it.productId })
        // A missing icon decodes as null rather than failing.
        assertEquals(listOf(2048L, null), directory.products.map { it.icon?.sizeBytes })
    }

    @Test
    fun directoryRejectsInvalidDefinitions() {
        assertFailsWith<IllegalArgumentException> { directory.copy(products = listOf(definition, definition)) }
        // A blank display name and an 81-character one are both rejected.
        assertFailsWith<IllegalArgumentException> { definition.copy(displayName = " ") }
        assertFailsWith<IllegalArgumentException> { definition.copy(displayName = "x".repeat(81)) }
        assertFailsWith<IllegalArgumentException> { definition.copy(displayOrder = -1) }
        assertFailsWith<IllegalArgumentException> { definition.copy(displayOrder = 100_001) }
        // An icon must be a .png under v3/install/hub/assets/products.
        assertFailsWith<IllegalArgumentException> { icon.copy(objectPath = "v3/install/hub/assets/products/easysale.svg") }
        assertFailsWith<IllegalArgumentException> { icon.copy(objectPath = "v3/install/hub/releases/easysale.png") }
        // An icon size of 0 bytes or 1,048,577 bytes is refused. The fixture's 2048 bytes is
        // accepted.
        assertFailsWith<IllegalArgumentException> { icon.copy(sizeBytes = 0) }
        assertFailsWith<IllegalArgumentException> { icon.copy(sizeBytes = 1_048_577) }
    }
}
