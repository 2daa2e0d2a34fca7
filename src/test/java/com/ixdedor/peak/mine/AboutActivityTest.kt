/*
 * Tests the About screen and its contact data served by StandInServer. It covers the email shown
 * and copied on tap, the privacy link, the MMKV cache kept by ContactRepo, and how the screen and
 * AboutVM behave when no email entry or no data comes back. serveContacts points the server at a
 * temporary folder through a system property, and the @After method clears it, so each test starts
 * with the default data. settle() waits for the VM's coroutines to finish before any assertion
 * reads their results.
 */
package com.ixdedor.peak.mine

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ixdedor.peak.R
import com.ixdedor.peak.mine.entity.ContactUsModel
import com.ixdedor.peak.mine.repo.ContactRepo
import com.ixdedor.peak.utils.MmkvStore
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.server.StandInServer
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    init {
        // Started in the constructor, before any test opens the screen or calls the repository.
        StandInServer.start()
    }


    @After
    fun serveDefaultData() {
        // Cleared after each test so the next one is served the default contacts again.
        System.clearProperty("stubs.server.dir")
    }

    /** The stand-in server answers from a folder holding [contacts] as contacts.json, or none. */
    private fun serveContacts(contacts: String?) {
        val dir = Files.createTempDirectory("contacts")
        // For null no file is written and the folder stays empty; failedFetchPostsNothing expects
        // a 503 answer in that case.
        contacts?.let { Files.writeString(dir.resolve("contacts.json"), it) }
        System.setProperty("stubs.server.dir", dir.toString())
    }

    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    private fun AboutVM.settle() {
        // Up to 500 rounds of 10 ms, about five seconds, idling the looper each round so posted
        // results land; it returns as soon as viewModelScope has no child jobs left.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModelScope.coroutineContext.job.children.none()) return
            Thread.sleep(10)
        }
        throw AssertionError("contacts not fetched")
    }

    private fun openAbout(): AboutActivity {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // ViewModelProvider returns the AboutVM held for this activity, so this settles the
        // instance the screen itself uses.
        ViewModelProvider(activity)[AboutVM::class.java].settle()
        return activity
    }

    @Test
    fun showsServedEmailAndTapCopiesIt() {
        val activity = openAbout()
        val email = activity.view<TextView>(R.id.tvEmail)
        assertEquals("Contact us: support@example.com", email.text.toString())
        assertEquals(View.GONE, activity.view<View>(R.id.progress).visibility)

        email.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT, and its mailto data holds the served
        // address.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("mailto:support@example.com", mail.dataString)
        val clipboard = ContextCompat.getSystemService(activity, ClipboardManager::class.java)!!
        // The tap also copies the bare address to the clipboard and toasts copy_success.
        assertEquals("support@example.com", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun privacyLinkOpensPrivacy() {
        val about = openAbout()
        about.view<View>(R.id.tvPrivacy).performClick()
        val intent = shadowOf(about).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, intent.component?.className)

        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
        assertEquals(privacy.getString(R.string.privacy_statement),
            privacy.view<TextView>(R.id.tvContent).text.toString())
        privacy.view<View>(R.id.back).performClick()
        assertTrue(privacy.isFinishing)
    }

    @Test
    fun contactsAreKeptInMmkvAndReadBack() {
        val list = runBlocking { ContactRepo().fetchContacts() }
        assertEquals(listOf("Email", "Website"), list.map { it.name })
        // Fetching records a timestamp in MMKV under CONTACT_US_MODEL_TIME_MMKV; any positive
        // value passes.
        assertTrue(MmkvStore.defaultMMKV.decodeLong(ContactUsModel.CONTACT_US_MODEL_TIME_MMKV, 0) > 0)
        assertEquals("support@example.com", ContactRepo().findEmailContact()?.account)

        // A second fetch of a list with no email entry replaces what findEmailContact reads, so it
        // then returns null.
        serveContacts("""[{"name":"Website","url":"https://example.com","account":"example.com"}]""")
        runBlocking { ContactRepo().fetchContacts() }
        assertNull(ContactRepo().findEmailContact())
    }

    @Test
    fun noEmailEntryLeavesProgressShown() {
        serveContacts("""[{"name":"Website","url":"https://example.com","account":"example.com"}]""")
        val activity = openAbout()
        assertEquals(1, ViewModelProvider(activity)[AboutVM::class.java].contactList.value?.size)
        // One contact was loaded but none is an email, so the progress view stays visible and the
        // email text stays empty.
        assertEquals(View.VISIBLE, activity.view<View>(R.id.progress).visibility)
        assertEquals("", activity.view<TextView>(R.id.tvEmail).text.toString())
    }

    @Test
    fun failedFetchPostsNothing() {
        serveContacts(null) // the server answers status 503
        // A fresh AboutVM with no activity; after a failed fetch its contactList is never set and
        // stays null.
        val vm = AboutVM()
        vm.loadContactUsData()
        vm.settle()
        assertNull(vm.contactList.value)
    }
}
