/*
 * Callback through which Observable passes itself and each event.
 */
package com.quabetia.imfriends.util;

import com.quabetia.imfriends.common.SotatekEvent;

public interface Observer {
	public void update(Observable o, SotatekEvent e);
}
