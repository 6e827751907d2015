/*
 * Customises how the clustering library draws company items: each single item gets a company
 * marker tinted with the theme's primary color, and cluster bubbles use that same color whatever
 * their size.
 */
package live.dots.ui.map

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import live.dots.utils.getCompanyMarkerIcon
import live.dots.utils.helpers.AppThemeHelper

class DotsClusterRenderer(
    val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<DotsClusterItem>,
    val appThemeHelper: AppThemeHelper
) : DefaultClusterRenderer<DotsClusterItem>(context, map, clusterManager) {
    override fun onBeforeClusterItemRendered(item: DotsClusterItem, markerOptions: MarkerOptions) {
        // Base setup runs first so the icon set next replaces any default one.
        super.onBeforeClusterItemRendered(item, markerOptions)
        markerOptions.icon(getCompanyMarkerIcon(context, appThemeHelper.getPrimaryColor()))
    }

    public override fun getColor(clusterSize: Int) = appThemeHelper.getPrimaryColor()

    override fun shouldRenderAsCluster(cluster: Cluster<DotsClusterItem>): Boolean {
        // Clusters form from two items up, so a lone item keeps its own company marker.
        return cluster.size > 1
    }
}
