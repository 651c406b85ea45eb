/*
 * Binds SceneAction to the BACKYARD zone kind, where prepare() picks its target.
 */
package action

import grandpa.Grandpa
import navigation.Navigator
import zone.Zone.ZoneKind

class BackyardAction(grandpa: Grandpa, navigator: Navigator) : SceneAction(grandpa, navigator, ZoneKind.BACKYARD)
