package com.jallelin.common.ccc.net

import com.jallelin.common.NoArg

/**
 * The envelope's "expand" object; the app reads none of its fields.
 */
@NoArg
class ExpandBean
