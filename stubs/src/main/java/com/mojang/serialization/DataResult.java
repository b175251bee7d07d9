// Stand-in for DataFixerUpper's DataResult: plain replacement so the mod's code runs; not the real API.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** Either a result, or an error message with an optional partial result. */
public final class DataResult<R> {
    private final R result;
    private final PartialResult<R> error;

    private DataResult(R result, PartialResult<R> error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The message supplier is called at once here, while the real DataResult keeps the
        // supplier and calls it only when the message is read.
        return new DataResult<>(null, new PartialResult<>(message.get(), Optional.empty()));
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new DataResult<>(null, new PartialResult<>(message.get(), Optional.ofNullable(partialResult)));
    }

    public Optional<R> result() {
        return error == null ? Optional.of(result) : Optional.empty();
    }

    public Optional<PartialResult<R>> error() {
        return Optional.ofNullable(error);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        if (error == null) return success(function.apply(result));
        return new DataResult<>(null, new PartialResult<>(error.message(), error.partialResult().map(function)));
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        if (error == null) return function.apply(result);
        if (error.partialResult().isEmpty()) return new DataResult<>(null, new PartialResult<>(error.message(), Optional.empty()));
        DataResult<T> next = function.apply(error.partialResult().get());
        if (next.error == null) return new DataResult<>(null, new PartialResult<>(error.message(), Optional.of(next.result)));
        return new DataResult<>(null, new PartialResult<>(error.message() + "; " + next.error.message(), next.error.partialResult()));
    }

    /** Reports the error, if any, and gives the result or else the partial result. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error == null) return Optional.of(result);
        onError.accept(error.message());
        return error.partialResult();
    }

    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error == null) return result;
        onError.accept(error.message());
        if (allowPartial && error.partialResult().isPresent()) return error.partialResult().get();
        throw new RuntimeException(error.message());
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.Success[" + result + "]" : "DataResult.Error['" + error.message() + "'" + error.partialResult().map(p -> ": " + p).orElse("") + "]";
    }

    public record PartialResult<R>(String message, Optional<R> partialResult) {
    }
}
