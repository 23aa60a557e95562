/*
 * Opens the system contact-insert screen, prefilled with name, email, phone, postal address,
 * company and job title from the event context's JSON parameter. When an image URL is given, the
 * image is first fetched through the application's media manager. The callback then attaches it as
 * photo data and opens the screen. Without a URL the screen opens at once. The companion registers
 * an instance under the addContact action type.
 */
package de.syreren.events.actions

import android.content.ContentValues
import android.content.Intent
import android.provider.ContactsContract
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.net.MediaManager
import de.syreren.net.NetworkOptions
import de.syreren.utils.context.EventContext

class AddContactAction : Action {

    override suspend fun perform(context: EventContext) {
        val json = JSON(context.parameter)
        // Missing fields become empty strings, while imageUrl stays nullable because it decides
        // whether a download is needed.
        val givenName = json.getString("givenName") ?: ""
        val familyName = json.getString("familyName") ?: ""
        val email = json.getString("email") ?: ""
        val phone = json.getString("phone") ?: ""
        val postal = json.getString("postal") ?: ""
        val company = json.getString("company") ?: ""
        val jobTitle = json.getString("jobTitle") ?: ""
        val imageUrl = json.getString("imageUrl")

        val intent = Intent(Intent.ACTION_INSERT)
        intent.type = ContactsContract.RawContacts.CONTENT_TYPE
        // The given and family names are joined by a space, so when both are missing the name is a
        // single space.
        intent.putExtra(ContactsContract.Intents.Insert.NAME, "$givenName $familyName")
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email)
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone)
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, postal)
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company)
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle)
        if (!imageUrl.isNullOrEmpty()) {
            // If the application is not Mos, or lacks a backend service or media manager, the ?.
            // chain skips the download and no activity is started at all.
            val mos = context.ctx.applicationContext as? Mos
            mos?.backendService?.mediaManager?.getMedia(NetworkOptions(imageUrl), object : MediaManager.MediaCallback() {

                // Download progress is ignored.
                override suspend fun progress(progress: Float) {
                }

                override suspend fun gotMedia(media: ByteArray?, url: String?) {

                    // The photo goes in as a single data row whose MIME type marks it as a contact
                    // photo, passed through the insert intent's DATA extra.
                    val contentValuesList: ArrayList<ContentValues> = ArrayList()
                    val row1 = ContentValues()
                    row1.put(
                        ContactsContract.RawContacts.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                    )
                    // media is nullable, and the row is added even when it is null.
                    row1.put(ContactsContract.CommonDataKinds.Photo.PHOTO, media)
                    contentValuesList.add(row1)
                    intent.putParcelableArrayListExtra(
                        ContactsContract.Intents.Insert.DATA,
                        contentValuesList
                    )
                    // The intent built above is launched from inside the callback, so the contact
                    // screen appears only after the media fetch reports back.
                    context.ctx.startActivity(intent)
                }
            }, false)
        } else {
            context.ctx.startActivity(intent)
        }
    }

    companion object {

        fun init() {

            AFEventHandling.registerAction(
                ActionType.addContact,  AddContactAction()
            )
        }
    }
}
