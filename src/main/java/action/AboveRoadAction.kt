/*
 * Binds SceneAction to the ABOVE_ROAD zone kind, so prepare() picks targets there.
 */
package action

import grandpa.Grandpa
import navigation.Navigator
import zone.Zone.ZoneKind

class AboveRoadAction(grandpa: Grandpa, navigator: Navigator) : SceneAction(grandpa, navigator, ZoneKind.ABOVE_ROAD)
