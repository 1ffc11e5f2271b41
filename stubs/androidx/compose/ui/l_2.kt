// Compose's modifier element under the app's shrunk name: the real Modifier.Element.
package androidx.compose.ui

interface l_2 : Modifier.Element
