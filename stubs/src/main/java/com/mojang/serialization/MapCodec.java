// Stand-in for DataFixerUpper's MapCodec: plain replacement so the mod's code runs; not the real API.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Function;

/** Reads a value from fields of a JSON object and writes it into one. */
public abstract class MapCodec<A> {
    /**
     * Reads straight from a Gson JsonObject, unlike DataFixerUpper's MapCodec, whose decode takes
     * a DynamicOps and a MapLike and so works on any data format.
     */
    public abstract DataResult<A> read(JsonObject input);

    /** Adds this codec's fields to the given object. */
    public abstract DataResult<JsonObject> write(A value, JsonObject output);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public DataResult<S> read(JsonObject input) {
                return self.read(input).map(to);
            }

            @Override
            public DataResult<JsonObject> write(S value, JsonObject output) {
                return self.write(from.apply(value), output);
            }
        };
    }

    static JsonElement get(JsonObject input, String name) {
        JsonElement value = input.get(name);
        return value == null || value.isJsonNull() ? null : value;
    }

    static final class Field<A> extends MapCodec<A> {
        private final String name;
        private final Codec<A> codec;

        Field(String name, Codec<A> codec) {
            this.name = name;
            this.codec = codec;
        }

        @Override
        public DataResult<A> read(JsonObject input) {
            JsonElement value = get(input, name);
            if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
            return codec.read(value);
        }

        @Override
        public DataResult<JsonObject> write(A value, JsonObject output) {
            DataResult<JsonElement> result = codec.write(value);
            result.result().ifPresent(json -> output.add(name, json));
            return result.error().isPresent() ? DataResult.error(() -> result.error().get().message(), output) : DataResult.success(output);
        }
    }

    static final class OptionalField<A> extends MapCodec<Optional<A>> {
        private final String name;
        private final Codec<A> codec;

        OptionalField(String name, Codec<A> codec) {
            this.name = name;
            this.codec = codec;
        }

        @Override
        public DataResult<Optional<A>> read(JsonObject input) {
            JsonElement value = get(input, name);
            if (value == null) return DataResult.success(Optional.empty());
            return DataResult.success(codec.read(value).result());
        }

        @Override
        public DataResult<JsonObject> write(Optional<A> value, JsonObject output) {
            if (value.isEmpty()) return DataResult.success(output);
            DataResult<JsonElement> result = codec.write(value.get());
            result.result().ifPresent(json -> output.add(name, json));
            return result.error().isPresent() ? DataResult.error(() -> result.error().get().message(), output) : DataResult.success(output);
        }
    }
}
