// Stand-in for DataFixerUpper's Codec: plain replacement so the mod's code runs; not the real API.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/** Reads a value from Gson's JSON tree and writes it back. */
public interface Codec<A> {
    Codec<String> STRING = ofJson(
            json -> json instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + json),
            value -> DataResult.success(new JsonPrimitive(value)));
    Codec<Boolean> BOOL = ofJson(json -> {
        if (json instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(p.getAsBoolean());
        if (json instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
        return DataResult.error(() -> "Not a boolean: " + json);
    }, value -> DataResult.success(new JsonPrimitive(value)));
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);

    /**
     * Unlike DataFixerUpper's Codec, which works through any DynamicOps, this stub reads and
     * writes only Gson JSON trees and lacks most of the library's members, such as dispatch,
     * either, pair and the range codecs.
     */
    DataResult<A> read(JsonElement input);

    DataResult<JsonElement> write(A value);

    /** Only JSON is supported: ops must be JsonOps. */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        // ops is ignored: an input that is not a JsonElement throws ClassCastException here, where
        // the library would decode it through the given ops.
        return read((JsonElement) input);
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        // ops is ignored and the cast is unchecked: where the library would encode into the format
        // of the given ops, the result here still holds a JsonElement, and a ClassCastException
        // appears only where a caller uses it as T.
        return (DataResult<T>) write(value);
    }

    static <A> Codec<A> ofJson(Function<JsonElement, DataResult<A>> reader, Function<A, DataResult<JsonElement>> writer) {
        return new Codec<>() {
            @Override
            public DataResult<A> read(JsonElement input) {
                return reader.apply(input);
            }

            @Override
            public DataResult<JsonElement> write(A value) {
                return writer.apply(value);
            }
        };
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return ofJson(json -> {
            if (json instanceof JsonPrimitive p && p.isNumber()) return DataResult.success(convert.apply(p.getAsNumber()));
            if (json instanceof JsonPrimitive p && p.isBoolean()) return DataResult.success(convert.apply(p.getAsBoolean() ? 1 : 0));
            return DataResult.error(() -> "Not a number: " + json);
        }, value -> DataResult.success(new JsonPrimitive(value)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec.Field<>(name, this);
    }

    /** Absent, null or unreadable values all give an empty Optional. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec.OptionalField<>(name, this);
    }

    /** Absent, null or unreadable values give the default; the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec.OptionalField<>(name, this).xmap(o -> o.orElse(defaultValue),
                a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    /** Elements that fail to read are left out; the error keeps the other elements as a partial result. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return ofJson(json -> {
            if (!(json instanceof JsonArray array)) return DataResult.error(() -> "Not a json array: " + json);
            List<A> values = new ArrayList<>();
            List<String> errors = new ArrayList<>();
            for (JsonElement item : array) {
                DataResult<A> result = element.read(item);
                result.result().ifPresent(values::add);
                result.error().ifPresent(e -> errors.add(e.message()));
            }
            return errors.isEmpty() ? DataResult.success(values) : DataResult.error(() -> String.join("; ", errors), values);
        }, list -> {
            JsonArray array = new JsonArray();
            List<String> errors = new ArrayList<>();
            for (A value : list) {
                DataResult<JsonElement> result = element.write(value);
                result.result().ifPresent(array::add);
                result.error().ifPresent(e -> errors.add(e.message()));
            }
            return errors.isEmpty() ? DataResult.success(array) : DataResult.error(() -> String.join("; ", errors), array);
        });
    }

    /** A JSON object; entries whose key or value fail to read are left out (partial result). */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return ofJson(json -> {
            if (!(json instanceof JsonObject object)) return DataResult.error(() -> "Not a JSON object: " + json);
            Map<K, V> map = new LinkedHashMap<>();
            List<String> errors = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                DataResult<K> key = keyCodec.read(new JsonPrimitive(entry.getKey()));
                DataResult<V> value = elementCodec.read(entry.getValue());
                key.error().ifPresent(e -> errors.add(e.message()));
                value.error().ifPresent(e -> errors.add(e.message()));
                if (key.result().isPresent() && value.result().isPresent()) map.put(key.result().get(), value.result().get());
            }
            return errors.isEmpty() ? DataResult.success(map) : DataResult.error(() -> String.join("; ", errors), map);
        }, map -> {
            JsonObject object = new JsonObject();
            List<String> errors = new ArrayList<>();
            for (Map.Entry<K, V> entry : map.entrySet()) {
                DataResult<JsonElement> key = keyCodec.write(entry.getKey());
                DataResult<JsonElement> value = elementCodec.write(entry.getValue());
                key.error().ifPresent(e -> errors.add(e.message()));
                value.error().ifPresent(e -> errors.add(e.message()));
                if (key.result().isPresent() && !(key.result().get() instanceof JsonPrimitive p && p.isString())) {
                    errors.add("Not a string key: " + key.result().get());
                } else if (key.result().isPresent() && value.result().isPresent()) {
                    object.add(key.result().get().getAsString(), value.result().get());
                }
            }
            return errors.isEmpty() ? DataResult.success(object) : DataResult.error(() -> String.join("; ", errors), object);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return ofJson(json -> read(json).map(to), value -> write(from.apply(value)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return ofJson(json -> read(json).flatMap(a -> to.apply(a).map(s -> s)), value -> write(from.apply(value)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return ofJson(json -> read(json).flatMap(a -> to.apply(a).map(s -> s)),
                value -> from.apply(value).map(a -> a).flatMap(this::write));
    }
}
