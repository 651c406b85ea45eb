/*
 * Binds SceneAction to the TREE zone kind, so prepare() picks a point there.
 */
package action

import grandpa.Grandpa
import navigation.Navigator
import zone.Zone.ZoneKind

class OutdoorAction(grandpa: Grandpa, navigator: Navigator) : SceneAction(grandpa, navigator, ZoneKind.TREE)
