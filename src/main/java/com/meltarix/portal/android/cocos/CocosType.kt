package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.JavaType

/** The Java type a cocos document is read into. */
class CocosType<DOCUMENT> internal constructor(val javaType: JavaType)
