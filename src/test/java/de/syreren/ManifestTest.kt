/*
 * Checks what the app's manifest declares, through the package manager and androidx FileProvider,
 * with a plain Application for the run. Deep links of both URL prefixes must resolve to
 * NodeActivity, and files in each folder the app writes to must get content URIs.
 */
package de.syreren

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManifestTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun deepLinksOfBothPrefixesOpenNodeActivity() {
        // The web prefix and the custom protocol come from string resources, each followed by the
        // path "info".
        for (prefix in listOf(app.getString(R.string.deepLinkBaseUrl), app.getString(R.string.customProtocol))) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(prefix + "info"))
                .addCategory(Intent.CATEGORY_BROWSABLE)
            // Matches against the manifest's intent filters; the failure message lists the
            // activities that matched.
            val targets = app.packageManager.queryIntentActivities(intent, 0).map { it.activityInfo.name }
            assertTrue("$prefix -> $targets", "de.syreren.NodeActivity" in targets)
        }
    }

    @Test
    fun fileProviderSharesTheFoldersTheCodeWritesTo() {
        val authority = app.packageName + ".fileprovider"
        // One file each in internal files, cache and external pictures storage, for the
        // FileProvider's paths to cover.
        val files = listOf(
            File(app.filesDir, "sounds/ping"),
            File.createTempFile("file", ".pdf", app.cacheDir),
            File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "JPEG_1.jpg")
        )
        for (file in files) {
            // getUriForFile throws for a file outside every configured path, so this fails for an
            // uncovered folder.
            assertEquals("content", FileProvider.getUriForFile(app, authority, file).scheme)
        }
    }
}
