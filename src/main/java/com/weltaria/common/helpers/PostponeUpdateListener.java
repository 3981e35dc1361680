/*
 * Adds nothing to DismissUpdateListener, so a click only closes the dialog.
 */
package com.weltaria.common.helpers;

class PostponeUpdateListener extends DismissUpdateListener {
}
