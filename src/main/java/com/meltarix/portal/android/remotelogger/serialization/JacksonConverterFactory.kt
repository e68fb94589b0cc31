/*
 * Lets Retrofit turn typed bodies into JSON and back with one ObjectMapper that ignores unknown
 * properties. For each type Retrofit asks about, a reader or writer is built once and reused by
 * the returned converter. Instances come only from create, since the constructor is private.
 */
package com.meltarix.portal.android.remotelogger.serialization

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** Reads and writes remote logger request and response bodies as JSON; unknown fields are ignored. */
class JacksonConverterFactory private constructor(private val mapper: ObjectMapper) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val reader = mapper.readerFor(mapper.typeFactory.constructType(type))
        // use closes the response body even when parsing throws.
        return Converter<ResponseBody, Any> { body -> body.use { reader.readValue<Any>(it.charStream()) } }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val writer = mapper.writerFor(mapper.typeFactory.constructType(type))
        // writeValueAsBytes encodes UTF-8, which matches the charset in the media type.
        return Converter<Any, RequestBody> { value -> RequestBody.create(JSON, writer.writeValueAsBytes(value)) }
    }

    companion object {
        private val JSON = MediaType.get("application/json; charset=UTF-8")

        @JvmStatic
        fun create(): JacksonConverterFactory =
            JacksonConverterFactory(ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false))
    }
}
