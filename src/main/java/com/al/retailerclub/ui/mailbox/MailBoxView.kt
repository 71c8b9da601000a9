/*
 * Callbacks MailBoxPresenter uses to drive the mailbox screen: inbox or outbox adapters, an empty
 * state, progress and compose dialogs, errors, and a Context.
 */
package com.al.retailerclub.ui.mailbox

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.al.retailerclub.base.Presenter

interface MailBoxView : Presenter.View {
    fun setInbox(mailboxAdapter: MailboxAdapter)
    fun setOutbox(mailboxAdapter: MailboxAdapter)
    fun setNoData()
    fun hideDilog(dialog: AlertDialog)
    fun showDialog()
    fun stopDialog()
    fun showError(errorRes: Int)
    fun showError(serverErrorMsg: String)
    fun getContext(): Context
    fun finishView()
}
