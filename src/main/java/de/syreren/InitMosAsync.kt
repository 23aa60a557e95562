/*
 * Gets the backend service, loads the splash root node synchronously, finishes MOS setup with it,
 * then starts from save; a missing service, node manager or node ends it early.
 */
package de.syreren

import de.syreren.net.NetworkOptions
import de.syreren.views.SplashView

/**
 * Initialize MOS.
 */
suspend fun NodeActivity.initMosAsync(
	mos: Mos,
	nodeUrl: String?,
	parentNodeUrl: String?
) {
	val service = mos.getBackendService {
		this.initMos(mos, nodeUrl, parentNodeUrl)
	} ?: return
	val (rootNode, _) = SplashView.getRootNodeUrl(this)
	val nodeManager = service.nodeManager ?: return
	val rootNodeObj =
		nodeManager.getNodeSync(NetworkOptions(rootNode)) ?: return
	mos.initAfterRootNode(
		rootNodeObj,
		{ _, _, _ -> }
	)
	startFromSave(mos, nodeUrl, parentNodeUrl)
}
