/*
 * Holds a loader handler and the landscape last passed to attach, which stays null until then.
 */
package viewport

import loader.LoaderHandler
import view.Landscape

class ViewportHandler(val loaderHandler: LoaderHandler) {
    var landscape: Landscape? = null
        private set

    fun attach(landscape: Landscape) {
        this.landscape = landscape
    }
}
